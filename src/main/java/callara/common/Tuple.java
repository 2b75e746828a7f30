package callara.common;

/**
 * 二つの値を組にするクラス
 */
public class Tuple<T1,T2> {
	public final T1 item1;
	public T2 item2;

	public Tuple(T1 item1,T2 item2){
		this.item1 = item1;
		this.item2 = item2;
	}
}

package callara.common.utils;

/**
 * デバッグ用のユーティリティ
 */
public class DebugUtils {
	private DebugUtils(){}

	public static void throwException(){
		throw new IllegalStateException("diet: unexpected state");
	}
}

/*
 * Holds a pair of strings as a Tuple.
 */
package callara.common;

public class StringPair extends Tuple<String,String> {
	public StringPair(String item1,String item2){
		super(item1,item2);
	}
}

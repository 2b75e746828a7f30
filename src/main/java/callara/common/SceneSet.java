/*
 * Holds scenes under integer ids, rejects reuse of an id, and binds every stored scene to one
 * Display.
 */
package callara.common;

import java.util.HashMap;
import java.util.Iterator;

import callara.common.utils.DebugUtils;

/**
 * シーンを管理するクラス
 */
public class SceneSet {
	HashMap<Integer,BaseScene> map;
	public SceneSet(){
		map = new HashMap<Integer,BaseScene>();
	}

	public void put(int id,BaseScene a){
		// A duplicate id calls DebugUtils.throwException before the put is reached.
		if (map.containsKey(id)) DebugUtils.throwException();
		map.put(id, a);
	}
	public BaseScene get(int id){
		return map.containsKey(id)?
				map.get(id):
					null;
	}

	public void clear(){
		map.clear();
	}
	/**
	 * Each stored scene gets the same Display instance.
	 */
	public void bindDisplay(Display display){
		Iterator<Integer> h = map.keySet().iterator();
		while(h.hasNext()){
			int key = h.next();
			this.get(key).bindDisplay(display);
		}
	}
	public int size(){
		return map.size();
	}
}

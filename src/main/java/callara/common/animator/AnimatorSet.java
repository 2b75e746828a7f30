/*
 * Keeps animators under string keys and, while not suspended, advances every one of them on each
 * update call; suspend and resume only toggle that flag and leave the stored animators as they
 * are.
 */
package callara.common.animator;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 애니메이터들을 자동적으로 관리하는 컨테이너 클래스입니다.
 * 
 *
 */
public class AnimatorSet implements Iterable<String> {
	/**
	 * A ConcurrentHashMap lets put or remove run while update walks its key view, without throwing
	 * ConcurrentModificationException.
	 */
	Map<String, Animator> map;
	boolean isRunning;
	
	public AnimatorSet(){
		isRunning = true;
		map = new ConcurrentHashMap<String, Animator>();
	}
	
	public void put(String str, Animator ani){
		map.put(str, ani);
	}
	
	public void update(){
		if(isRunning){
			Iterator<String> it = map.keySet().iterator();
			while(it.hasNext()){
				String key = it.next();
				map.get(key).update();
			}
		}
	}

    /**
     * Returns null when the key is absent.
     */
    public Animator get(String key){
        if(map.containsKey(key)){
            return map.get(key);
        }
        return null;
    }
	
	public void remove(String key){
		map.remove(key);
	}
	
	public void clear(){
		map.clear();
	}
	
	public Iterator<String> iterator(){
		return map.keySet().iterator();
	}
	
	public void suspend(){
		isRunning = false;
	}
	
	public void resume(){
		isRunning = true;
	}
	
	public int count(){
		return map.size();
	}
}

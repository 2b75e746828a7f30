/*
 * Keeps hit areas keyed by string id: put registers one, get fetches one or null, and test returns
 * the first area's key whose test accepts the point within margin, or null if none does.
 */
package callara.common;

import android.graphics.PointF;

import java.util.HashMap;
import java.util.Iterator;

/**
 * mapping between string(area_id) and area_object
 */
public class AreaMap
{
	HashMap<String, Area> map = new HashMap<String, Area>();

	public void put(String id, Area a)
	{
		map.put(id, a);
	}

	public String test(PointF p, float margin)
	{
		String key = null;
		Iterator<String> h = map.keySet().iterator();
		while (h.hasNext()) {
			key = h.next();
			Area a = map.get(key);
			if (a.test(p, margin))
				return key;
		}

		return null;
	}

	public Area get(String id) {
		return map.containsKey(id) ? map.get(id) : null;
	}
}

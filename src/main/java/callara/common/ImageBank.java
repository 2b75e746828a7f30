/*
 * Caches bitmaps by string id, either given directly or loaded through a ResourceLoader,
 * optionally with a sample value.
 */
package callara.common;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * 画像を管理するクラス
 *
 */
public class ImageBank {
	HashMap<String,Bitmap> images;

	public ImageBank(){
		images  = new HashMap<String,Bitmap>();
	}

	public void put(String id,Bitmap img){
		this.images.put(id, img);
	}

	public void put(String id,ResourceLoader loader){
		Bitmap img = loader.loadBitmap(id);
		this.put(id,img);
	}

	public void put(String id,ResourceLoader loader,int sample){
		Bitmap img = loader.loadBitmap(id,sample);
		this.put(id, img);
	}

	/**
	 * Returns null for an unknown id.
	 */
	public Bitmap get(String id){
		synchronized(images){
			return images.containsKey(id)?
					images.get(id):
						null;
		}
	}

	/**
	 * Removes the entry and then recycles the bitmap, so anyone still holding it must not draw it
	 * afterwards. An unknown id does nothing.
	 */
	public void release(String id){
		synchronized(images){
			Bitmap img = this.get(id);
			if (img != null){
				images.remove(id);
				img.recycle();
			}
		}
	}
}

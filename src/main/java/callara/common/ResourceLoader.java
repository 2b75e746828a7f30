/*
 * Reads assets through one AssetManager: bitmaps (optionally downsampled), whole text files, and
 * file descriptors. Open failures are printed or swallowed and yield null instead of throwing.
 */
package callara.common;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 画像などのリソースファイルを読み込むクラス
 */
public class ResourceLoader {
	AssetManager asset;

	/**
	 * A single options object is shared, so each sampled load overwrites its inSampleSize.
	 */
	BitmapFactory.Options option;
	public ResourceLoader(AssetManager asset){
		this.asset = asset;
		this.option = new BitmapFactory.Options();
		this.option.inSampleSize = 1;
	}

	protected InputStream openStream(String path){
		InputStream stream = null;
		try{
			// ただしバッファリングなど読み込み速度に差が出る
			stream = this.asset.open(path,AssetManager.ACCESS_BUFFER);
		}catch(Exception ex){
			ex.printStackTrace();
		}
		// Null when the open failed.
		return stream;
	}

	protected void closeStream(InputStream in){
		try{
			if (in != null) in.close();
		}catch(Exception ex){
		}
	}

	public Bitmap loadBitmap(String path,int samplesize){
		InputStream in = this.openStream(path);

		// A value of 2 decodes at half the width and height, which is a quarter of the pixels.
		this.option.inSampleSize = samplesize;
		Bitmap rv = BitmapFactory.decodeStream(in,null,this.option);
		closeStream(in);
		return rv;
	}
	public Bitmap loadBitmap(String path){
		InputStream in = this.openStream(path);
		Bitmap rv = BitmapFactory.decodeStream(in);
		closeStream(in);
		return rv;
	}

	public String loadText(String path,String encoding){
		String s = null;
		InputStream in = null;
		try{
			in = this.openStream(path);
			// A null stream makes this constructor throw, so the catch below returns null.
			InputStreamReader reader = new InputStreamReader(in,encoding);

			StringBuilder buf = new StringBuilder();
			// Reads one char at a time until -1.
			while(true){
				int ch = reader.read();
				if (ch == -1) break;
				buf.append((char)ch);
			}
			s = buf.toString();
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			closeStream(in);
		}
		return s;
	}

	public AssetFileDescriptor getFileDescriptor(String path){
		AssetFileDescriptor descriptor = null;
		try{
			// Null if the asset cannot be opened as a descriptor.
			descriptor= this.asset.openFd(path);
		}catch(Exception ex){
		}
		return descriptor;
	}

	public String loadText(String path){
		return this.loadText(path,"UTF-8");
	}
}

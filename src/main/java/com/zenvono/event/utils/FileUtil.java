/*
 * Reads and writes text files, and saves a byte array or a Bitmap to a path after creating its
 * parent folders. The Bitmap route compresses the image through bitmapToBytes, then hands the
 * bytes to the byte-array saveFile, which calls the OnFinishListener only after a successful
 * write. Errors are swallowed: reads return null and writes return quietly.
 */
package com.zenvono.event.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {
	private static final String TAG = "FileUtil";
	/**
	 * <p>读取文件内容</p>
	 */
	public static String fileText(File file){
		// A missing file and a read error both give null, so callers cannot tell them apart.
		if (!file.exists()){
			return null;
		}
		FileInputStream fis = null;
		try{
			fis = new FileInputStream(file);
			byte[] buff = new byte[1024];
			int readLenth;
			// The bytes are gathered and decoded once, with the platform charset, so a multi-byte
			// character split across chunks stays whole.
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			while((readLenth = fis.read(buff)) != -1){
				output.write(buff,0,readLenth);
			}
			fis.close();
			return output.toString();
		}catch (Exception e){
			return null;
		}
	}
	
	/**
	 * <p>保存文本到文件</p>
	 */
	public static void saveText(File file,String content){
		FileOutputStream fos = null;
		try{
			if (!file.exists()){
				file.createNewFile();
			}
			fos = new FileOutputStream(file);
			// getBytes uses the platform charset, the same one fileText decodes with, so text
			// saved here reads back unchanged.
			fos.write(content.getBytes());
			fos.close();
		}catch(IOException e){
			return;
		}
	}
	
	/**
	 * 将Bitmap图片压缩为JPEG后保存在指定地址
	 */
	public static void saveFile(Context mContext, String filePath, Bitmap bitmap, OnFinishListener listener) {
		saveFile(mContext, filePath, FileUtil.bitmapToBytes(bitmap), listener);
	}

	/**
	 * 将字节数据保存在指定地址
	 */
	public static void saveFile(Context mContext, String filePath, byte[] content, OnFinishListener listener) {
		FileOutputStream fos = null;
		try {
			File file = new File(filePath);

			//文件夹不存在则创建文件夹
			String parentDir = filePath.substring(0,filePath.lastIndexOf("/"));
			File parentDirFile = new File(parentDir);			
			if (!parentDirFile.exists()) {
				parentDirFile.mkdirs();
			}
			
			//文件存在则删除文件
			if (file.exists()) {
				file.delete();
			} 
			
			//存储文件
			fos = new FileOutputStream(file);
			fos.write(content);
			fos.flush();
			// Runs only after write and flush succeed; on any exception the listener is never
			// called.
			listener.onFinish();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// fos is still null when the failure came before the stream opened.
			if (null != fos) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static byte[] bitmapToBytes(Bitmap compresBitmap){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		compresBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		// Retries while the JPEG exceeds 1 MB (only above 1024 KB), at quality 50 and then 10 lower
		// each time down to 10; after that it keeps the last output.
		int quality = 50;
		// Integer division: 1,049,599 bytes gives 1024 and is kept, while 1,049,600 gives 1025 and
		// triggers a retry.
		while (baos.toByteArray().length/1024 > 1024 && quality > 0) {
			baos.reset();
			compresBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
			quality -= 10;
		}

		return baos.toByteArray();
	}

	
	/**
	 * Callback that saveFile runs synchronously, on the calling thread, once the bytes are written
	 * and flushed.
	 */
	public interface OnFinishListener {
		void onFinish();
	}
}

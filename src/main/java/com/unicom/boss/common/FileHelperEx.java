/*
 * Static file helpers built on FileHelper. They append log lines and mirror an HTTP stream into a
 * debug file under external storage at Consts.path. They also read, overwrite, delete and size
 * files, and list a directory's files oldest first.
 */
package com.unicom.boss.common;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import unigo.utility.FileHelper;

/*
 * 功能：文件管理操作
 */
public class FileHelperEx extends FileHelper{
	

	// 追加写入日志文件
	public static void write(String place, String msg) {
		// Each entry is one line; for example, write("Main", "start") appends "Main/> start\r\n"
		// to log.txt.
		String out = place + "/> " + msg;
		try {
			{
				out += "\r\n";
				String tmp = Environment.getExternalStorageDirectory()
						.getAbsolutePath();
				if (!tmp.endsWith(File.separator)) {
					tmp += "/";
				}
				// Any exception, such as a missing directory, is dropped so logging does not
				// interrupt the caller.
				File f = new File(tmp + Consts.path + "/log.txt");
				FileOutputStream fout = new FileOutputStream(f, true);
				fout.write(out.getBytes("utf-8"));
				fout.close();
			}
		} catch (Exception e) {

		}
	}

	/**
	 * 将输入流保存到调试文件，并返回该文件的输入流
	 * 
	 * @param din
	 * @param TAG
	 * @return
	 */
	public static InputStream logAndGetHttpStream(InputStream din, String TAG) {
		try {
			String state = Environment.getExternalStorageState();
			// When storage is not mounted, the original stream is returned untouched.
			if (state.equals(Environment.MEDIA_MOUNTED)) {

				String filePath = Environment.getExternalStorageDirectory()
						+ "/" + Consts.path + "/";
				File temp = new File(filePath);
				if (!temp.exists()) {
					// mkdir creates one level only, so the base folder is made before the debug/
					// folder inside it.
					temp.mkdir();
				}
				filePath = Environment.getExternalStorageDirectory() + "/"
						+ Consts.path + "/" + "debug/";
				File temp1 = new File(filePath);
				if (!temp1.exists()) {
					temp1.mkdir();
				}
				// One file per TAG; an earlier copy with the same TAG is replaced.
				filePath += (TAG + ".xml");
				File f = new File(filePath);
				if (f.exists()) {
					f.delete();
				}
				FileOutputStream fout = new FileOutputStream(f);

				int read;
				byte[] data = new byte[4 * 1024];
				// read returns -1 at the end of the stream; zero-length reads are skipped.
				while ((read = din.read(data)) >= 0) {
					if (read != 0) {
						fout.write(data, 0, read);
					}
				}
				fout.close();
				// The caller gets a fresh stream over the saved copy, since din has been read to
				// its end.
				din = new FileInputStream(new File(filePath));
				return din;
			} else {
				Log.d("downfile error", "sd卡不可用");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached on unmounted storage or after an exception, returning din as it stands.
		return din;
	}
	
	/**
	 * 获取文件大小
	 * @param filePath
	 * @return
	 */
	public static long getFileSize(String filePath){
		long l = 0;
		File file = new File(filePath);
		if (file.exists()) {
			l = file.length();
		}
		return l;
	}
	
	
	/**
	 * 读取文件
	 * @param path
	 * @return
	 * @throws Exception
	 */
	public static String getFileContent(String path) throws Exception {
		File file = new File(path);
		String laststr = "";
		if (file.exists()) {
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file),"UTF-8"));
			String tempString = null;
			while ((tempString = reader.readLine()) != null) {
				// Line breaks are dropped: a file holding "a\nb" returns "ab"; a missing file
				// returns "".
				laststr += tempString;
			}
			reader.close();
		}
		return laststr;
	}

	/**
	 * 写入文件（覆盖原内容）
	 * @param out
	 * @param path
	 * @throws Exception
	 */
	public static void writeNewFile(String out, String path) throws Exception {
		
		File f = new File(path);
		if (!f.getParentFile().exists()){
			//当父目录也不存在
			f.getParentFile().mkdirs();
		}
		FileOutputStream fout = new FileOutputStream(f, false);
		fout.write(out.getBytes("utf-8"));
		fout.close();
	}

	/**
	 * 删除文件
	 * @param path
	 * @return
	 */
	public static boolean deleteFile(String path) {
		
		try {
		File f = new File(path);
		boolean suc = false;
			if (f.exists()) {
				suc = f.delete();
			}
			// False for a missing file as well as for a failed delete.
			return suc;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
		
	}

	/**
	 * 按文件时间排序
	 * @param path
	 * @return
	 */
	
	// 按时间顺序排序，
	public static ArrayList<String> getFilePaths(String path) {
		ArrayList<String> photoLists = new ArrayList<String>();
		File filePath = new File(path);  
        File[] fs = filePath.listFiles(); 
        if (fs != null) {
			Arrays.sort(fs, new CompratorByLastModified()); 
			for (int i = 0; i < fs.length; i++) {  
			   // The path is joined to each name as given, so it needs a trailing separator to
			   // yield full paths.
			   photoLists.add(path + fs[i].getName());  
			}
			return photoLists;
		}
		return photoLists;	
	}
	
	
	static class CompratorByLastModified implements Comparator<File> {  
	  
	    public int compare(File file1, File file2) { 	
	        // Compares the sign of the long difference instead of casting it to int, which could
	        // overflow and flip the order.
	        long diff = file1.lastModified() - file2.lastModified();  
	  
	        if (diff > 0)  
	            return 1;  
	        else if (diff == 0)  
	            return 0;  
	        else  
	            return -1;  
	    }  
	  
	    public boolean equals(Object obj) {  
	        return true;  
	    }  
	  
	}  


}

/*
 * Reads an HTTP response body fully into memory and returns it as one byte array. Each read lands
 * in a 1 KB buffer and is packed into 8 KB chunks. Full chunks are kept in a list and joined with
 * the last, partly filled chunk once the stream ends. After each read the running byte count goes
 * to the task's listener as progress.
 */
package com.welvitor.nbt.common.http;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class DownloadUtil {
	private static final int BUFFERSIZE = 1024;
	private static final int CHUNKSIZE = 1024 * 8;

	/**
	 * The task must be a RequestTask, because it is cast to reach its listener; total is -1 when
	 * the server sends no length.
	 */
	public static byte[] fetchUrlBytes(Task task, URL url) throws IOException {
		HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
		urlConnection.setConnectTimeout(10000);
		urlConnection.setReadTimeout(5000);
		int total = urlConnection.getContentLength();
		byte[] buffer = new byte[BUFFERSIZE];
		byte[] chunk = new byte[CHUNKSIZE];
		ArrayList<byte[]> bufferChunkList = new ArrayList<byte[]>();
		int position = 0;
		int bytesRead;
		int readIndex = 0;
		int freeSize = CHUNKSIZE;
		DataInputStream ins = new DataInputStream(urlConnection.getInputStream());
		// 输入流ins读取后，返回-1代表文件已读完
		while ((bytesRead = ins.read(buffer)) != -1) {
			position += bytesRead;
			if (((RequestTask)task).getTaskListener()!=null) {
				((RequestTask)task).getTaskListener().onProgressUpdate(position, total);
			}

			// 当前块放不下时，填满后开新块，剩余部分写入新块
			if (bytesRead > freeSize) {
				// A read spills over: readIndex 7800 leaves freeSize 392, so of 1024 bytes 392
				// finish this chunk and 632 start the next. A read that fills the chunk exactly
				// takes the else branch and leaves freeSize 0, so the next read stores the full
				// chunk and copies nothing into it here.
				System.arraycopy(buffer, 0, chunk, readIndex, freeSize);
				bufferChunkList.add(chunk);
				chunk = new byte[CHUNKSIZE];
				System.arraycopy(buffer, freeSize, chunk, 0, bytesRead - freeSize);
				readIndex = bytesRead - freeSize;
			} else {
				System.arraycopy(buffer, 0, chunk, readIndex, bytesRead);
				readIndex += bytesRead;
			}

			freeSize = CHUNKSIZE - readIndex;

			if (buffer == null) {
				buffer = new byte[BUFFERSIZE];
			}
		}
		if (ins != null)
			ins.close();
		// (3)combine all byte array to a big byte array
		int totalArraySize = bufferChunkList.size() * CHUNKSIZE + readIndex;
		// Full chunks plus the used part of the last one: 20000 bytes give 2 chunks and readIndex
		// 3616; an empty body gives a zero-length array.
		byte[] byResultArray = new byte[totalArraySize];

		int index = 0;
		// 最前面缓冲过来的字节数组可以依次进行装填
		for (byte[] c : bufferChunkList) {
			System.arraycopy(c, 0, byResultArray, index, CHUNKSIZE);
			index += CHUNKSIZE;
		}
		System.arraycopy(chunk, 0, byResultArray, index, readIndex);
		// (4)返回
		return byResultArray;
	}

}

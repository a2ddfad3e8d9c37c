/*
 * Downloads a file by GET from the FileInfo's download URL, streams the body to a temporary path
 * from FileUtils, and reports progress, success and failure through IDownlaodCallback.
 * parseNetworkResponse first updates the FileInfo's name and size from the headers, then recreates
 * the temp file and copies the stream in 20 KB chunks. pauseDownLoad, resumeDownload and
 * stopDownload act from other threads through volatile flags. mParseFailed keeps deliverError from
 * reporting a failure twice.
 */
package com.bramelix.efairy.model.request;

import android.text.TextUtils;

import com.bramelix.efairy.model.file.FileInfo;
import com.bramelix.efairy.network.NetworkResponse;
import com.bramelix.efairy.network.Response;
import com.bramelix.efairy.network.exception.NetworkException;
import com.bramelix.efairy.network.exception.ParseException;
import com.bramelix.efairy.network.request.base.Request;
import com.bramelix.efairy.utils.FileDispositionFormat;
import com.bramelix.efairy.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.Map;

import org.apache.commons.io.IOUtils;

public class DownloadFileRequest extends Request<String>
{
	private static int BUFFER_SIZE = 20 * 1024;

	private IDownlaodCallback mCallback;
	private final Object mPauseLock = new Object();
	private volatile boolean mPause = false;
	private volatile boolean mStop = false;
	private volatile boolean mParseFailed = false;
	private FileInfo fileInfo;

	public interface IDownlaodCallback
	{
		void onDownLoadFileProcess(int process);

		void onDownLoadFileSuccess();

		void onDownLoadFileFailed();
	}

	public DownloadFileRequest(FileInfo fileInfo, IDownlaodCallback callback)
	{
		super(Method.GET, fileInfo.downLoadUrl, null);
		mCallback = callback;
		this.fileInfo = fileInfo;
	}

	@Override
	public Response<String> parseNetworkResponse(NetworkResponse networkResponse)
	{
		if (networkResponse == null) return null;

		InputStream is = null;
		FileOutputStream fos = null;
		try
		{
			refreshFileInfo(fileInfo, networkResponse.getHeaders());
			is = networkResponse.getInputStream();

			fos = getFileOutputStream(FileUtils.getKdFileTmpPath(fileInfo));
			writeFileStream(is, fos, fileInfo.fileSize);
			if (mCallback != null && !mStop)
			{
				mCallback.onDownLoadFileSuccess();
			}
			// A stopped download still returns success but skips onDownLoadFileSuccess. The parsed
			// value is null because the file on disk is the result.
			return Response.success(null);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			mParseFailed = true;
			if (mCallback != null)
			{
				mCallback.onDownLoadFileFailed();
			}
			return Response.error(new NetworkException(e));
		}
		finally
		{
			IOUtils.closeQuietly(is);
			IOUtils.closeQuietly(fos);
		}
	}

	/**
	 * A failure before any response (no network, a refused connection) is reported only here; one
	 * met in parseNetworkResponse has been reported there already.
	 */
	@Override
	public void deliverError(NetworkException error)
	{
		if (mCallback != null && !mParseFailed)
		{
			mCallback.onDownLoadFileFailed();
		}
		super.deliverError(error);
	}

	@Override
	protected String parse(String content) throws ParseException
	{
		return null;
	}

	private void refreshFileInfo(FileInfo fileInfo, Map<String, String> headers) throws Exception
	{
		if (headers != null)
		{
			if (headers.get("Content-Disposition") != null)
			{
				String contentDisposition = URLDecoder.decode(headers.get("Content-Disposition"), "UTF-8");
				String fileName = FileDispositionFormat.getFileName(contentDisposition);
				FileDispositionFormat.getFileExt(contentDisposition);

				if (!TextUtils.isEmpty(fileName))
				{
					fileInfo.fileName = fileName;
				}
			}
			
			// The size comes from a filesize header first, then from Content-Length in either
			// casing. A non-numeric value throws NumberFormatException, which parseNetworkResponse
			// turns into a failure.
			if (headers.get("filesize") != null)
			{
				fileInfo.fileSize = Long.parseLong(headers.get("filesize"));
			}
			else if (headers.get("Content-Length") != null)
			{
				fileInfo.fileSize = Long.parseLong(headers.get("Content-Length"));
			}
			else if (headers.get("content-length") != null)
			{
				fileInfo.fileSize = Long.parseLong(headers.get("content-length"));
			}
		}
	}

	private FileOutputStream getFileOutputStream(String path) throws IOException
	{
		File file_ = new File(path);
		file_.getParentFile().mkdirs();

		if (file_.exists())
		{
			file_.delete();
		}

		File file = new File(path);
		file.createNewFile();
		return new FileOutputStream(path);
	}

	private void writeFileStream(InputStream is, FileOutputStream fos, long fileLength) throws Exception
	{
		byte bufByte[] = new byte[BUFFER_SIZE];
		long downloadSizeAll = 0;
		int count = 0;
		int temp_process = 0;

		// mStop is checked before each read, so a stop takes effect after the current chunk is
		// written.
		while (!mStop && ((count = is.read(bufByte)) != -1))
		{
			judgeNeedPause();
			fos.write(bufByte, 0, count);
			downloadSizeAll += count;

			if (mCallback != null && fileLength > 0)
			{
				// Progress is reported at most once per chunk, and only once process has reached
				// temp_process, which grows by one per report. For example, with fileLength 1000
				// and 250 bytes read, process is 25, which is at least 0, so 25 is reported and
				// temp_process becomes 1. An unknown size of 0 suppresses all progress.
				int process = (int) (downloadSizeAll * 100 / fileLength);
				if (process >= temp_process)
				{
					temp_process++;
					mCallback.onDownLoadFileProcess(process);
				}
			}
		}
	}

	private void judgeNeedPause()
	{
		synchronized (mPauseLock)
		{
			// A while loop rather than an if rechecks the flag after every wakeup. An interrupt is
			// swallowed, and the loop waits again while mPause is still true.
			while (mPause)
			{
				try
				{
					mPauseLock.wait();
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	public void pauseDownLoad()
	{
		mPause = true;
	}

	public void resumeDownload()
	{
		// The flag is cleared before notifyAll, so woken threads see it false and leave the wait
		// loop.
		mPause = false;
		synchronized (mPauseLock)
		{
			mPauseLock.notifyAll();
		}
	}

	public void stopDownload()
	{
		mStop = true;
		// resumeDownload wakes a paused loop so that it can see mStop and exit.
		resumeDownload();
		new File(FileUtils.getKdFileTmpPath(fileInfo)).delete();
	}
}

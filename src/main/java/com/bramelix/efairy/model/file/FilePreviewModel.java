/*
 * Starts a file download through HttpManager and passes the download request's success, failure
 * and progress callbacks on to an IPreviewCallback. Each incoming callback becomes a Message on
 * mHander, so the IPreviewCallback methods run on the thread whose Looper the handler was bound
 * to, not on the thread that reported the event. The model keeps only the most recent
 * DownloadFileRequest, and pause, resume and stop act on that one request.
 */
package com.bramelix.efairy.model.file;

import android.os.Handler;
import android.os.Message;

import com.bramelix.efairy.model.request.DownloadFileRequest;
import com.bramelix.efairy.network.HttpManager;

public class FilePreviewModel implements DownloadFileRequest.IDownlaodCallback {
	private IPreviewCallback mCallack;
	private DownloadFileRequest mDownloadRequest;

	private final class MSGCODE {
		private static final int ON_DOWNLOAD_SUCCESS = 0X01;
		private static final int ON_DOWNLOAD_FAILED = 0X02;
		private static final int ON_DOWNLOAD_PROCESS = 0X03;
		private static final String PROCESS_KEY = "PROCESS_KEY";
	}

	/**
	 * A Handler built with no Looper argument binds to the Looper of the thread that constructs
	 * FilePreviewModel, so construction needs a thread that has a Looper.
	 */
	private Handler mHander = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSGCODE.ON_DOWNLOAD_SUCCESS:
				mCallack.onDownLoadFileSuccess();
				break;
			case MSGCODE.ON_DOWNLOAD_FAILED:
				mCallack.onDownLoadFileFailed();
				break;
			case MSGCODE.ON_DOWNLOAD_PROCESS:
				// msg.obj holds the Integer boxed in onDownLoadFileProcess, and it is unboxed
				// here.
				mCallack.onDownLoadFileProcess(((Integer)msg.obj).intValue());
				break;
			default:
				break;
			}
		};
	};

	public FilePreviewModel(IPreviewCallback callback) {
		mCallack = callback;
	}

	public void downLoadFile(FileInfo fileInfo) {
		// onBeforeDownFile is called directly on the caller's thread, before the request is built
		// and sent, and does not go through the handler.
		mCallack.onBeforeDownFile();
		// Each call replaces mDownloadRequest, so a later call to pauseDownLoad, resumeDownload or
		// stopDownload affects only the newest download.
		mDownloadRequest = new DownloadFileRequest(fileInfo, this);
		HttpManager.getInstance().sendRequest(mDownloadRequest);
	}

	/**
	 * Does nothing until downLoadFile has created a request; resumeDownload and stopDownload
	 * follow the same rule.
	 */
	public void pauseDownLoad() {
		if (mDownloadRequest != null) {
			mDownloadRequest.pauseDownLoad();
		}
	}

	public void resumeDownload() {
		if (mDownloadRequest != null) {
			mDownloadRequest.resumeDownload();
		}
	}

	public void stopDownload() {
		if (mDownloadRequest != null) {
			mDownloadRequest.stopDownload();
		}
	}

	@Override
	public void onDownLoadFileSuccess() {
		Message msg = mHander.obtainMessage();
		msg.what = MSGCODE.ON_DOWNLOAD_SUCCESS;
		mHander.sendMessage(msg);

	}

	@Override
	public void onDownLoadFileFailed() {
		Message msg = mHander.obtainMessage();
		msg.what = MSGCODE.ON_DOWNLOAD_FAILED;
		mHander.sendMessage(msg);

	}

	@Override
	public void onDownLoadFileProcess(int downLoadProcess) {
		Message msg = mHander.obtainMessage();
		msg.what = MSGCODE.ON_DOWNLOAD_PROCESS;
		// The int is autoboxed to an Integer so it fits in msg.obj; handleMessage casts it back.
		msg.obj = downLoadProcess;
		mHander.sendMessage(msg);
	}

	public interface IPreviewCallback {
		public void onFileDetailGet(FileInfo info);

		public void onDownLoadFileSuccess();

		public void onDownLoadFileFailed();

		public void onDownLoadFileProcess(int process);

		public void onBeforeDownFile();
	}

}

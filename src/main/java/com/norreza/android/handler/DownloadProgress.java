/*
 * Holds one download's progress and error details as plain fields, which HttpHelper fills and
 * sends as a Message payload. In progress messages the url field carries the caller's tag rather
 * than the address, and savePath holds the full file path.
 */
package com.norreza.android.handler;

public class DownloadProgress {
	
	public int getProgress() {
		return progress;
	}
	public void setProgress(int progress) {
		this.progress = progress;
	}
	public void setSavePath(String string) {
		this.savePath = string;
	}
	public String getSavePath(){
		return 	savePath;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public String getFileName(){
		return 	fileName;
	}
	public void setUrl(String url) {
		
		this.url = url;	
	}

	public String getUrl(){
		return 	url;
	}
	public void setMessage(String message) {
		
		this.message = message;
	}
	
	public String getMessage(){
		return 	message;
	}
	private int progress;
	private String url;
	private String savePath;
	private String fileName;
	private String message;
	
	

}

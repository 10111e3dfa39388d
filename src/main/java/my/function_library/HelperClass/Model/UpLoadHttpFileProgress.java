package my.function_library.HelperClass.Model;

/**
 * 上传附件过程中抽象的进度
 */
public abstract class UpLoadHttpFileProgress {
	/**
	 * 获取当前上传的附件ID的进度
	 * 
	 * @param attachment_id 附件ID
	 * @param uploadSize 已上传的大小
	 * @param allSize 文件总大小
	 */
	public abstract void onProgressUpdate(int attachment_id, long uploadSize, long allSize);

	/**
	 * 上传失败
	 * 
	 * @param t 异常信息
	 */
	public abstract <T extends Exception> void onFailure(T t);

	/**
	 * 上传完成后
	 * 
	 * @param jsonString 上传完成后返回的json
	 */
	public abstract void onPostExecute(String jsonString);
}

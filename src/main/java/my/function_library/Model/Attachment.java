package my.function_library.Model;

import my.function_library.HelperClass.Model.BaseEntity;

/**
 * 附件: the file to upload and its size in bytes (0 until known).
 */
public class Attachment extends BaseEntity<Attachment> {
    public String ABSOLUTE_PATH;
    public long SIZE;
}

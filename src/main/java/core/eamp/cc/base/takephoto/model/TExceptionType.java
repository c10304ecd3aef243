package core.eamp.cc.base.takephoto.model;

/**
 * Reasons a pick, capture or crop can fail; the string value is the message shown to callers.
 */
public enum TExceptionType {
    /**
     * These messages go to takeFail as they are. TYPE_PERMISSION_DENIED is also shown to the user
     * as a toast.
     */
    TYPE_NO_MATCH_PICK_INTENT("没有匹配到选择图片的应用"),
    TYPE_NO_CAMERA("没有可用的相机"),
    TYPE_URI_NULL("所选照片的Uri为空"),
    TYPE_URI_PARSE_FAIL("读取所选照片失败"),
    TYPE_CROP_FAIL("裁剪照片失败"),
    TYPE_PERMISSION_DENIED("没有相机或存储权限");

    private final String stringValue;

    TExceptionType(String stringValue) {
        this.stringValue = stringValue;
    }

    public String getStringValue() {
        return stringValue;
    }
}

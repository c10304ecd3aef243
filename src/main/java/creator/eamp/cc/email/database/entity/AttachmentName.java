/*
 * Row holder for one attachment-name record: the owning mail's uiid, the user address, the
 * attachment name, its size kept as text, the folder type, and a Long key_id. It can be filled
 * field by field, all at once, or from a string map keyed by camelCase names, and its accessors
 * keep the snake_case field names.
 */
package creator.eamp.cc.email.database.entity;

import java.util.Map;

/**
 * 该类对应于 attachment name 表数据
 */
public class AttachmentName {
	public Long key_id;
	
	public String mail_uiid;

	public String user_address;

	public String attachment_name;

	public String attachment_size;

	public String folder_type;
	
	public AttachmentName(Long key_id, String mail_uiid, String user_address,
			String attachment_name, String attachment_size, String folder_type) {
		super();
		this.key_id = key_id;
		this.mail_uiid = mail_uiid;
		this.user_address = user_address;
		this.attachment_name = attachment_name;
		this.attachment_size = attachment_size;
		this.folder_type = folder_type;
	}

	/**
	 * Reads only the keys uiid, userAddress, attachmentName, attachmentSize and folderType. key_id
	 * is never read here, so it stays null, and any absent key leaves its field null instead of
	 * failing.
	 */
	public AttachmentName(Map<String,String> fileInfoMap) {
		this.mail_uiid = fileInfoMap.get("uiid");
		this.user_address = fileInfoMap.get("userAddress");
		this.attachment_name = fileInfoMap.get("attachmentName");
		this.attachment_size = fileInfoMap.get("attachmentSize");
		this.folder_type = fileInfoMap.get("folderType");
	}

	public AttachmentName() {
	}

	public Long getKey_id() {
		return key_id;
	}

	public void setKey_id(Long key_id) {
		this.key_id = key_id;
	}

	public String getMail_uiid() {
		return mail_uiid;
	}

	public void setMail_uiid(String mail_uiid) {
		this.mail_uiid = mail_uiid;
	}

	public String getUser_address() {
		return user_address;
	}

	public void setUser_address(String user_address) {
		this.user_address = user_address;
	}

	public String getAttachment_name() {
		return attachment_name;
	}

	public void setAttachment_name(String attachment_name) {
		this.attachment_name = attachment_name;
	}

	public String getAttachment_size() {
		return attachment_size;
	}

	public void setAttachment_size(String attachment_size) {
		this.attachment_size = attachment_size;
	}

	public String getFolder_type() {
		return folder_type;
	}

	public void setFolder_type(String folder_type) {
		this.folder_type = folder_type;
	}

}

/*
 * Row holder for one mail record in the sender table, extending DBRecord and mirroring MailDrafter
 * and MailReceiver field for field. It carries key_id, a numeric mail uiid, the user address, the
 * sender, the date, the subject, the to and cc names, string flags for read, attachment and
 * open-mail, and the folder type. It can be constructed from a camelCase string map, from all
 * thirteen column values, or empty.
 */
package creator.eamp.cc.email.database.entity;

import core.eamp.cc.db.entity.DBRecord;

import java.util.Map;

/**
 * 该类对应于 mail sender 表数据
 */
public class MailSender extends DBRecord {

	public Long key_id;
	
	public Long mail_uiid;

	public String user_address;

	public String send_user_name;

	public String send_user_address;

	public String send_date;

	public String mail_subject;

	public String to_person_name;

	public String cc_person_name;

	public String is_read;

	public String is_attachment;

	public String is_open_mail;

	public String folder_type;
	
	/**
	 * 重载构造函数
	 */
	public MailSender(Map<String,String> mailStructMap){
		
		// uiid is the only converted value: Long.parseLong turns "7" into 7L but throws
		// NumberFormatException on null, blank or non-digit text, so a map without uiid cannot
		// produce an instance. The rest are plain copies, with absent keys becoming null. key_id
		// is left null.
		this.mail_uiid = Long.parseLong(mailStructMap.get("uiid"));
		this.user_address = mailStructMap.get("userAddress");
		this.mail_subject = mailStructMap.get("subject");
		this.send_user_name = mailStructMap.get("sendUserName");
		this.send_user_address = mailStructMap.get("sendUserAddress");
		this.send_date = mailStructMap.get("date");
		// The flag values keep whatever text the map holds; this constructor neither converts nor
		// checks them.
		this.is_read = mailStructMap.get("isRead");
		this.is_attachment = mailStructMap.get("isAttachment");
		this.is_open_mail = mailStructMap.get("isOpenMail");
		this.to_person_name = mailStructMap.get("toPersonName");
		this.cc_person_name = mailStructMap.get("ccPersonName");
		this.folder_type = mailStructMap.get("folderType");
	}
	
	/**
	 * Assigns all thirteen arguments directly, key_id first, with no conversion or null checks.
	 */
	public MailSender(Long key_id, Long mail_uiid, String user_address,
			String send_user_name, String send_user_address, String send_date,
			String mail_subject, String to_person_name, String cc_person_name,
			String is_read, String is_attachment, String is_open_mail,
			String folder_type) {
		super();
		this.key_id = key_id;
		this.mail_uiid = mail_uiid;
		this.user_address = user_address;
		this.send_user_name = send_user_name;
		this.send_user_address = send_user_address;
		this.send_date = send_date;
		this.mail_subject = mail_subject;
		this.to_person_name = to_person_name;
		this.cc_person_name = cc_person_name;
		this.is_read = is_read;
		this.is_attachment = is_attachment;
		this.is_open_mail = is_open_mail;
		this.folder_type = folder_type;
	}

	/**
	 * Leaves every field null; callers fill the record afterwards through the setters.
	 */
	public MailSender() {
	}

	public String getUser_address() {
		return user_address;
	}

	public void setUser_address(String user_address) {
		this.user_address = user_address;
	}

	public String getSend_user_name() {
		return send_user_name;
	}

	public void setSend_user_name(String send_user_name) {
		this.send_user_name = send_user_name;
	}

	public String getSend_user_address() {
		return send_user_address;
	}

	public void setSend_user_address(String send_user_address) {
		this.send_user_address = send_user_address;
	}

	public String getSend_date() {
		return send_date;
	}

	public void setSend_date(String send_date) {
		this.send_date = send_date;
	}

	public String getMail_subject() {
		return mail_subject;
	}

	public void setMail_subject(String mail_subject) {
		this.mail_subject = mail_subject;
	}

	public String getIs_read() {
		return is_read;
	}

	public void setIs_read(String is_read) {
		this.is_read = is_read;
	}

	public String getIs_attachment() {
		return is_attachment;
	}

	public void setIs_attachment(String is_attachment) {
		this.is_attachment = is_attachment;
	}

	public String getIs_open_mail() {
		return is_open_mail;
	}

	public void setIs_open_mail(String is_open_mail) {
		this.is_open_mail = is_open_mail;
	}

	public String getTo_person_name() {
		return to_person_name;
	}

	public void setTo_person_name(String to_person_name) {
		this.to_person_name = to_person_name;
	}

	public String getCc_person_name() {
		return cc_person_name;
	}

	public void setCc_person_name(String cc_person_name) {
		this.cc_person_name = cc_person_name;
	}

	public String getFolder_type() {
		return folder_type;
	}

	public void setFolder_type(String folder_type) {
		this.folder_type = folder_type;
	}

	public Long getMail_uiid() {
		return mail_uiid;
	}

	public void setMail_uiid(Long mail_uiid) {
		this.mail_uiid = mail_uiid;
	}

	public Long getKey_id() {
		return key_id;
	}

	public void setKey_id(Long key_id) {
		this.key_id = key_id;
	}

	
}

/*
 * Plain public-field holder for one attachment's file name, path, thumbnail flag (false until set)
 * and res.
 */
package creator.eamp.cc.email.bean;

public class MailAttchBean {

	public String fileName;
	public String filePath;
	public boolean haveThumbnails=false;
	public int res;
}

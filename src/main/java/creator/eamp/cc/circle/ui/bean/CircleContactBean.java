/*
 * Serializable holder for a contact or group entry that can nest entries of its own type, with
 * flags for whole-group selection and single selection. Fields are public, and each setter only
 * assigns its field.
 */
package creator.eamp.cc.circle.ui.bean;

import java.io.Serializable;
import java.util.List;

public class CircleContactBean implements Serializable {
	
	public String id;
	
	public String name;
	
	public String headImg;

	/**
	 * Nested entries of the same type, so a group entry can hold its members. The field stays null
	 * until it is set.
	 */
	public List<CircleContactBean> childList;
	
	public String hit;
	
	public boolean isAllCheck = false;
	
	public boolean isCheck = false;
	
	public boolean isGroup = false; 
	
	public void setId(String id) {
		this.id = id;
	}

	
	public void setChildList(List<CircleContactBean> childList) {
		this.childList = childList;
	}
	
	

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}


	public void setName(String name) {
		this.name = name;
	}
	
	

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}


	public void setAllCheck(boolean isAllCheck) {
		this.isAllCheck = isAllCheck;
	}

	
	
	public void setHit(String hit) {
		this.hit = hit;
	}


	public void setGroup(boolean isGroup) {
		this.isGroup = isGroup;
	}
	
	
	
}

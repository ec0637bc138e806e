/*
 * Launch-screen record that Gson fills from each element of the server's retObj array, matching by
 * field name. The same type also serves as the container LoadingRequest returns, where only lists
 * is set; each item's startPic is the image URL LoadingActivity displays.
 */
package izx.iknow.loading;

import java.io.Serializable;
import java.util.List;

/**
 * 取到的启动页数据
 */
public class LoadingVO implements Serializable{

	public boolean isAllPropNull;
	public boolean isChecked;
	public int appId;
	public String startPic;
	public String status;
	/**
	 * Null on items parsed from the array unless their JSON carries a lists key; set only on the
	 * container.
	 */
	public List<LoadingVO> lists;
	
	public boolean isAllPropNull() {
		return isAllPropNull;
	}
	public void setAllPropNull(boolean isAllPropNull) {
		this.isAllPropNull = isAllPropNull;
	}
	public boolean isChecked() {
		return isChecked;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	public int getAppId() {
		return appId;
	}
	public void setAppId(int appId) {
		this.appId = appId;
	}
	public String getStartPic() {
		return startPic;
	}
	public void setStartPic(String startPic) {
		this.startPic = startPic;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public List<LoadingVO> getLists() {
		return lists;
	}
	public void setLists(List<LoadingVO> lists) {
		this.lists = lists;
	}

}

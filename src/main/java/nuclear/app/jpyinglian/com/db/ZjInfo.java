/*
 * xUtils table mapping for one chapter entry of a standard, stored per user. It holds the chapter
 * name, its own id, a parent id and a hasnext value, all as strings. ContentNameListAdpter shows
 * the name of each row.
 */
package nuclear.app.jpyinglian.com.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "zjInfos")
public class ZjInfo {
	@Column(name = "id", isId = true)
	private int id;

	@Column(name = "bzId")
	private String bzId;
	@Column(name = "zjName")
	private String zjName;
	@Column(name = "hasnext")
	private String hasnext;
	@Column(name = "pId")
	private String pId;
	@Column(name = "zjId")
	private String zjId;
	@Column(name = "userId")
	private String userId;

	public void setBzId(String bzId) {
		this.bzId = bzId;
	}

	public String getZjName() {
		return zjName;
	}

	public void setZjName(String zjName) {
		this.zjName = zjName;
	}

	public String getHasnext() {
		return hasnext;
	}

	public void setHasnext(String hasnext) {
		this.hasnext = hasnext;
	}

	public String getpId() {
		return pId;
	}

	public void setpId(String pId) {
		this.pId = pId;
	}

	public String getZjId() {
		return zjId;
	}

	public void setZjId(String zjId) {
		this.zjId = zjId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}

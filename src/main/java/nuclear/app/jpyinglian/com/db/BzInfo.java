/*
 * Maps one row of the xUtils table bzInfos: a standard recorded locally for a given user.
 * FocusedFragment fills a row from a favourited standard, stamps loadingTime, and saves it. Before
 * saving, it looks rows up by userId and compares bzid to decide whether a new row is needed.
 */
package nuclear.app.jpyinglian.com.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "bzInfos")
public class BzInfo {
	@Column(name = "id", isId = true)
	private int id;
	
	@Column(name = "userId")
	private String userId;
	@Column(name = "bzName")
	private String bzName;
	@Column(name = "bzNo")
	private String bzNo;
	@Column(name = "bzid")
	private String bzid;
	
	/**
	 * Stored under the column name Owenr, so database queries must use that name rather than the
	 * field name.
	 */
	@Column(name = "Owenr")
	private String bzOwenr;
	@Column(name = "Img")
	private String img;
	
	/**
	 * Epoch milliseconds, set from Calendar by the fragment just before the row is first saved.
	 */
	@Column(name = "loadingTime")
	private long loadingTime;

	public long getLoadingTime() {
		return loadingTime;
	}

	public void setLoadingTime(long loadingTime) {
		this.loadingTime = loadingTime;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public String getBzOwenr() {
		return bzOwenr;
	}

	public void setBzOwenr(String bzOwenr) {
		this.bzOwenr = bzOwenr;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getBzid() {
		return bzid;
	}

	public void setBzid(String bzid) {
		this.bzid = bzid;
	}

	public String getBzName() {
		return bzName;
	}

	public void setBzName(String bzName) {
		this.bzName = bzName;
	}

	public String getBzNo() {
		return bzNo;
	}

	public void setBzNo(String bzNo) {
		this.bzNo = bzNo;
	}

}

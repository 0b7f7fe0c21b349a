/*
 * xUtils table mapping for one push message, with its text and time. The main screen's mine tab
 * lists every row.
 */
package nuclear.app.jpyinglian.com.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "pushInfos2")
public class PushInfo2 {
	@Column(name = "id", isId = true)
	private int id;

	@Column(name = "msg")
	private String msg;
	@Column(name = "time")
	private String time;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}

/*
 * xUtils table mapping for one chapter's saved HTML, stored per chapter id and user id.
 * ReadingContentActivity looks a row up by both ids before it falls back to the network.
 */
package nuclear.app.jpyinglian.com.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "contentInfos")
public class ContentInfo {
	@Column(name = "id", isId = true)
	private int id;

	@Column(name = "content")
	private String content;
	@Column(name = "zjid")
	private String zjid;
	@Column(name = "userId")
	private String userId;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setZjid(String zjid) {
		this.zjid = zjid;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}

/*
 * xUtils table mapping that stores one user id string under a numeric primary key.
 */
package nuclear.app.jpyinglian.com.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "userIdInfos")
public class UserIdInfo {
	@Column(name = "id", isId = true)
	private int id;

	@Column(name = "userId")
	private String userId;

	public void setUserId(String userId) {
		this.userId = userId;
	}
}

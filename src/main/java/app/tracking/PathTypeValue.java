/*
 * Serializable holder of three public strings; the fixed serialVersionUID keeps stored forms
 * readable.
 */
package app.tracking;

import java.io.Serializable;

public class PathTypeValue implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public String path; // 数据路径
	public String type; // 数据类型
	public String value;
}

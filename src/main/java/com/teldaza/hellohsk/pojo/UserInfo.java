/*
 * Adds nothing to BaseBean except a fixed serialVersionUID of 1.
 */
package com.teldaza.hellohsk.pojo;

public class UserInfo extends BaseBean {

	private static final long serialVersionUID = 1L;
}

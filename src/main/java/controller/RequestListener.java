/*
 * Controller calls begin before each request, then success with the reply or fail.
 */
package controller;

public interface RequestListener {

	public void begin();

	public void success(Object response);

	public void fail(String error);
}

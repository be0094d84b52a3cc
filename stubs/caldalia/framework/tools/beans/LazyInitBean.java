/*
 * Stand-in for the sync server's (the host's) bean contract: init() runs once the bean's
 * properties are set. Not part of this connector.
 */
package caldalia.framework.tools.beans;

public interface LazyInitBean {

    public void init() throws BeanInitializationException;
}

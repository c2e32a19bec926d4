/*
 * Declares an abstract base, with no members of its own, that implements ServiceStarter.
 */
package app.tracking;

public abstract class BaseRequest2 implements ServiceStarter {

}

// Stand-in for the app's back-end (test support, not part of the app): the methods written in Java.
package stubserver;

import java.util.HashMap;
import java.util.Map;

/** Every Java method by name; each app area adds one line to standard(). */
public final class Registry {

	private final Map<String, Method> methods = new HashMap<String, Method>();

	static Registry standard() {
		Registry r = new Registry();
		CoreMethods.register(r);
		HomeMethods.register(r);
		PajzMethods.register(r);
		GridMethods.register(r);
		PointsMethods.register(r);
		SgqmMethods.register(r);
		SqsdMethods.register(r);
		LeftMethods.register(r);
		RestMethods.register(r);
		ReportMethods.register(r);
		PartyMethods.register(r);
		return r;
	}

	public void add(String name, Method method) {
		if (methods.put(name, method) != null) {
			throw new IllegalStateException("method " + name + " registered twice");
		}
	}

	Method get(String name) {
		return methods.get(name);
	}
}

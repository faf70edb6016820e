/*
 * Registry of named Variable objects keyed by name, created lazily on first lookup, listener
 * registration or write. Reads and registrations lock the store. A write from any thread other
 * than context.thread is posted to context.handler, so variable updates run on that thread.
 * screen_height and screen_width come from the context when it reports a nonzero size.
 */
package com.obrenix.adengine.lk_variable;

import java.util.HashMap;

import com.obrenix.adengine.lk_sdk.AdContext;

public class VariableStore {
	private HashMap<String, Variable> m_variables;
	private AdContext context;
	
	public VariableStore(AdContext context) {
		m_variables = new HashMap<String, Variable>();
		this.context = context;
	}

	/**
	 * Unlike getValue, this returns null for an unknown name and creates nothing.
	 */
	public Variable getVariable(String name) {
		synchronized (this) {
			return m_variables.get(name);
		}
	}

	public void addListener(String name, VariableListener listener) {
		synchronized (this) {
			Variable v = m_variables.get(name);

			if (v == null) {
				v = new Variable(context, name);
				register(v);
			}
			v.addListener(listener);
		}
	}

	public void register(Variable v) {
		synchronized (this) {
			// The first registration of a name wins; a later Variable with the same name is
			// ignored.
			if (m_variables.get(v.getName()) == null) {
				m_variables.put(v.getName(), v);
			}
		}
	}

	public void clear() {
		synchronized (this) {
			m_variables.clear();
		}
	}

	/** the named variables of an array variable: "type_0", "type_1"... hold their names */
	public void setValues(String type, String[] names) {
		// Example: type "item" with names ["a", null, "c"] sets item_0 to "a" and item_2 to "c".
		// Each setValue takes the lock itself.
		for (int i = 0; i < names.length; i++) {
			if (names[i] != null) {
				setValue(type + "_" + i, names[i]);
			}
		}
	}

	public String getValue(String name) {
		synchronized (this) {
			// A zero size from the context falls through to the stored variable of the same name.
			if ("screen_height".equals(name) && context.getScreenHeight() != 0) {
				return context.getScreenHeight() + "";
			} else if ("screen_width".equals(name) && context.getScreenWidth() != 0) {
				return context.getScreenWidth() + "";
			}
			Variable v = m_variables.get(name);
			if (v == null) {
				v = new Variable(context, name);
				// Registering unknown names means later writes and listeners reach the same
				// instance.
				register(v);
			}
			return v.getValue();
		}
	}

	public void setValue(final String name, final String value) {
		synchronized (this) {
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					// When posted, this runs after setValue has released the lock, so it locks
					// again; inline, the lock is simply reentered.
					synchronized (VariableStore.this) {
						Variable v = m_variables.get(name);
						if (v == null) {
							v = new Variable(context, name);
							register(v);
						}
						v.setValue(value);
					}
				}
			};
			// off the context's thread, hand the update over to its handler
			if (context != null && Thread.currentThread() != context.thread) {
				// The value is applied later on the handler's thread, so an immediate getValue
				// from this thread can still see the old value.
				context.handler.post(runnable);
			}else{
				runnable.run();
			}
		}
	}
}

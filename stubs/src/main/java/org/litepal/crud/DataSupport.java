// Stand-in for LitePal's DataSupport: the base class of the app's LitePal entities (Relations). The app
// calls none of its members (no save/find/delete), so it holds no state; that also keeps Gson, which the
// app uses on these entities, from seeing any extra fields.
package org.litepal.crud;

public abstract class DataSupport {
}

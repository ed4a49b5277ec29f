/*
 * Concrete list type that gives Jackson a named target for receiver name arrays.
 */
package pl.calrolor.remote.connection.model;

import java.util.ArrayList;

public class ReceiverNameList extends ArrayList<ReceiverName> {
}

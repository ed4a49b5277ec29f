package pl.calrolor.vremote.connection.model;

import java.util.ArrayList;

/**
 * Named list type for an array of ReceiverName entries.
 */
public class ReceiverNameList extends ArrayList<ReceiverName> {

}

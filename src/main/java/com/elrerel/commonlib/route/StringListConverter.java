/*
 * Contract for turning a list of strings into a single string.
 */
package com.elrerel.commonlib.route;

import java.util.List;

public interface StringListConverter {
  String convert(List<String> list);
}

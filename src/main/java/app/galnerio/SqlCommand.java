/*
 * Holds one SQL string with its positional arguments, and turns those arguments into the forms
 * that database calls and log lines need. toArgumentArray passes each argument through
 * normalizeArgument, which turns integer lists into byte arrays. toStringList and toDebugString
 * render values as strings, including nested maps and byte arrays. inlineArguments writes Integer
 * and Long values straight into plain ? placeholders and keeps the other arguments in order. It
 * returns the same command whenever placeholders and arguments do not pair one to one. equals
 * compares byte arrays by content, and hashCode uses only the sql.
 */
package app.galnerio;

import android.util.Log;

import app.galnerio.debug.DebugSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class SqlCommand {
    public final String sql;
    public final List<Object> arguments;

    public SqlCommand(String sql, List<Object> arguments) {
        this.sql = sql;
        // A null list becomes an empty list, so size() and iteration in equals and inlineArguments
        // never meet null.
        this.arguments = arguments == null ? new ArrayList<>() : arguments;
    }

    /**
     * Converts keys and non-map values to strings, but a nested map stays a map and is converted
     * the same way. For example, {1: {2: 3}} becomes {"1": {"2": "3"}}.
     */
    public static Map<String, Object> toStringMap(Map<Object, Object> map)
    {
        Map<String, Object> stringMap = new HashMap<>();
        for (Map.Entry<Object, Object> entry : map.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Map) {
                @SuppressWarnings("unchecked")
                Map<Object, Object> objectMap = (Map<Object, Object>)value;
                value = toStringMap(objectMap);
            } else {
                // Null values stay null here, because toDebugString returns null for them.
                value = toDebugString(value);
            }
            stringMap.put(toDebugString(entry.getKey()), value);
        }

        return stringMap;
    }

    public static String toDebugString(Object value)
    {
        if (value == null) {
            return null;
        }
        // A byte array is shown as a list of signed ints. For example, the bytes 1 and 0xFF give
        // "[1, -1]".
        if (value instanceof byte[]) {
            List<Integer> flatData = new ArrayList<>();
            byte[] data = (byte[]) value;

            // Declaring the loop variable as int widens each byte with its sign, which is why
            // values above 127 print as negative numbers.
            for (int b : data) {
                flatData.add(b);
            }
            return flatData.toString();
        }
        if (value instanceof Map) {
            @SuppressWarnings("unchecked")
            Map<Object, Object> objectMap = (Map<Object, Object>)value;
            return toStringMap(objectMap).toString();
        }
        return value.toString();
    }

    /**
     * Any List is read as a list of Integers, and each element is narrowed to a byte that keeps
     * its low 8 bits. For example, [1, 255, 256] becomes the bytes 1, -1, 0. A non-Integer element
     * throws ClassCastException, and a null element throws NullPointerException. Any other type is
     * returned unchanged.
     */
    public static Object normalizeArgument(Object argument) {
        if (argument == null) {
            return null;
        }

        // When verbose logging is on, the argument is logged both before and after conversion, so
        // the two lines show the type change.
        if (DebugSettings.verboseLogging) {
            Log.d("Galnerio", "arg " + argument.getClass().getCanonicalName() + " " + toDebugString(argument));
        }

        // 整数列表转换为 byte[]
        if (argument instanceof List) {
            @SuppressWarnings("unchecked") List<Integer> integers =  (List<Integer>) argument;
            byte[] data = new byte[integers.size()];
            for (int i = 0; i < integers.size(); i++) {
                data[i] = (byte)(int)integers.get(i);
            }
            argument = data;
        }
        if (DebugSettings.verboseLogging) {
            Log.d("Galnerio", "arg " + argument.getClass().getCanonicalName() + " " + toDebugString(argument));
        }

        return argument;
    }

    public String[] getSqlArgsAsStrings() {
        return toStringArray(arguments);
    }

    /**
     * Null arguments become null entries in the array, not the text "null".
     */
    public final String[] toStringArray(List<Object> arguments) {
        return toStringList(arguments).toArray(new String[0]);
    }

    public List<Object> getArguments() {
        return arguments;
    }

    public String getSql() {
        return sql;
    }

    /**
     * Equal when sql and every argument match. Byte arrays compare by content, and other values by
     * equals, with null equal to null.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof SqlCommand))
            return false;

        SqlCommand command = (SqlCommand) other;
        if (sql != null) {
            if (!sql.equals(command.sql))
                return false;
        } else if (command.sql != null)
            return false;

        // After the sql check, arguments are compared by position, so the same values in a
        // different order are not equal.
        if (arguments.size() != command.arguments.size())
            return false;

        for (int i = 0; i < arguments.size(); i++) {
            // Only a pair of two byte arrays is compared by content. A byte array against any
            // other value goes to Objects.equals, which tests arrays by identity.
            if (arguments.get(i) instanceof byte[] && command.arguments.get(i) instanceof byte[]) {
                if (!Arrays.equals((byte[])arguments.get(i), (byte[])command.arguments.get(i)))
                    return false;
            } else {
                if (!Objects.equals(arguments.get(i), command.arguments.get(i)))
                    return false;
            }
        }
        return true;
    }

    public Object[] getArgumentArray() {
        return toArgumentArray(arguments);
    }

    /**
     * Builds a normalized copy and leaves the given list unchanged. A null list gives an empty
     * array.
     */
    public final Object[] toArgumentArray(List<Object> arguments) {
        List<Object> normalized = new ArrayList<>();
        if (arguments != null) {
            for (Object argument : arguments) {
                normalized.add(normalizeArgument(argument));
            }
        }

        return normalized.toArray(new Object[0]);
    }

    public final List<String> toStringList(List<Object> arguments) {
        List<String> list = new ArrayList<>();

        if (arguments != null) {
            for (Object argument : arguments) {
                list.add(toDebugString(argument));
            }
        }

        return list;
    }

    @Override
    public int hashCode() {
        // Equal commands always have equal sql, so a hash taken from the sql alone agrees with
        // equals.
        return sql != null ? sql.hashCode() : 0;
    }

    /**
     * For example, "SELECT * FROM t WHERE id = ? AND name = ?" with [5, "a"] becomes "... id = 5
     * AND name = ?" with ["a"]. The method returns this in four cases: when there are no
     * arguments, when a numbered ?N placeholder appears, when there are more placeholders than
     * arguments, and when there are fewer placeholders than arguments.
     */
    public SqlCommand inlineArguments() {
        if (arguments.size() == 0) {
            return this;
        }
        StringBuilder inlinedSql = new StringBuilder();
        List<Object> nonTrivialArguments = new ArrayList<>();

        int count = 0;
        final int sqlSize =  sql.length();
        int args = 0;

        while (count < sqlSize) {
            char c = sql.charAt(count);
            if (c == '?') {
                // Search for parameters
                if (count + 1 < sqlSize && Character.isDigit(sql.charAt(count + 1))) {
                    // We have a numbered parameter
                    // Let's use the regular query
                    return this;
                }
                // args counts the placeholders seen so far, starting at 1, which is why the lookup
                // below uses args - 1.
                ++args;
                if (args > arguments.size()) {
                    // Not enough arguments
                    return this;
                }
                Object arg = arguments.get(args - 1);
                if ((arg instanceof Integer) || (arg instanceof Long)) {
                    inlinedSql.append(arg.toString());
                } else {
                    // To be safe we only inline int and long
                    nonTrivialArguments.add(arg);
                    // The ? stays in the text so that the argument kept in nonTrivialArguments
                    // still has a placeholder to bind to.
                    inlinedSql.append(c);
                }
            } else {
                inlinedSql.append(c);
            }
            count++;
        }
        // This catches leftover arguments, such as two arguments for a single ?.
        if (args != arguments.size()) {
            // Argument count does not match the placeholders
            return this;
        }

        return new SqlCommand(inlinedSql.toString(), nonTrivialArguments);
    }

    @Override
    public String toString() {
        // For example, "SELECT ?" with [1] prints as "SELECT ? [1]". Without arguments it prints
        // the sql alone.
        return sql + ((arguments == null || arguments.isEmpty()) ? "" : " " + toStringList(arguments));
    }
}

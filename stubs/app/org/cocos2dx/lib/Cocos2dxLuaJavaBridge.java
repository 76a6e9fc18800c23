// Stand-in for the cocos2d-x Lua bridge, taking the Lua side's part: it records and prints each
// value that Lua receives, so that the start and the tests can read it.
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Cocos2dxLuaJavaBridge {
    /** What Lua received, in order: "<function id> <value>" or "<global name> <value>". */
    public static final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        receive(luaFunctionId + " " + value);
        return 0;
    }

    public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        receive(luaFunctionName + " " + value);
        return 0;
    }

    /**
     * Releases nothing here; cocos2d-x frees the Lua function's reference.
     */
    public static int releaseLuaFunction(int luaFunctionId) {
        return 0;
    }

    private static void receive(String line) {
        received.add(line);
        System.out.println("lua <- " + line);
    }
}

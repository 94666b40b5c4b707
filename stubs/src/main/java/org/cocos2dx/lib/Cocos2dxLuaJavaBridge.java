/*
 * Stand-in for the Cocos2d-x Lua bridge (the game's Lua side). Each reply is printed as
 * "lua <id> <- <text>" or "lua <global> <- <text>" and kept, so a run or test can read what Lua got.
 */
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Cocos2dxLuaJavaBridge {

    private static final List<String> replies = new ArrayList<>();
    private static final Set<Integer> released = new HashSet<>();

    public static synchronized int callLuaFunctionWithString(int luaFunctionId, String value) {
        if (released.contains(luaFunctionId)) {
            return -1;
        }
        return reply(luaFunctionId + " <- " + value);
    }

    public static synchronized int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        return reply(luaFunctionName + " <- " + value);
    }

    /** Frees a function id: later calls to it reach nothing. */
    public static synchronized int releaseLuaFunction(int luaFunctionId) {
        released.add(luaFunctionId);
        return 0;
    }

    /** The replies so far, e.g. "3 <- KYTXZFZ" or "CallbackFromJave <- SDKLogin|fail". */
    public static synchronized List<String> replies() {
        return new ArrayList<>(replies);
    }

    /** Forgets the replies and the released ids. */
    public static synchronized void clear() {
        replies.clear();
        released.clear();
    }

    private static int reply(String line) {
        System.out.println("lua " + line);
        replies.add(line);
        return 0;
    }
}

/*
 * Stand-in for the Cocos2d-x Lua bridge (the game's Lua side). Each reply is printed as
 * "lua <id> <- <text>" or "lua <global> <- <text>" and kept, so a run or test can read what Lua got.
 */
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxLuaJavaBridge {

    private static final List<String> replies = new ArrayList<>();

    public static synchronized int callLuaFunctionWithString(int luaFunctionId, String value) {
        return reply(luaFunctionId + " <- " + value);
    }

    public static synchronized int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        return reply(luaFunctionName + " <- " + value);
    }

    /** Frees a function id; Lua may hand the same id out again. */
    public static synchronized int releaseLuaFunction(int luaFunctionId) {
        return 0;
    }

    /** The replies so far, e.g. "3 <- KYTXZFZ" or "CallbackFromJave <- SDKLogin|fail". */
    public static synchronized List<String> replies() {
        return new ArrayList<>(replies);
    }

    /** Forgets the replies so far. */
    public static synchronized void clear() {
        replies.clear();
    }

    private static int reply(String line) {
        System.out.println("lua " + line);
        replies.add(line);
        return 0;
    }
}

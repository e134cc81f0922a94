// Part of the stand-in server (see StandInServer): one JSON answer with errCode and errDesc.
package server;

import java.util.LinkedHashMap;

public class Answer extends LinkedHashMap<String, Object> {

    public static Answer ok() {
        return fail("10001", "成功");
    }

    public static Answer fail(String code, String desc) {
        return new Answer().with("errCode", code).with("errDesc", desc);
    }

    public Answer with(String key, Object value) {
        put(key, value);
        return this;
    }
}

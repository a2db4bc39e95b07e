// Stand-in for the mall's HTTP server, which can't be had: chooses the operation of a request and wraps
// its result in the envelope that the app parses.
package mallserver;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

final class Dispatcher {

    /** One operation: computes the reply's body from the request and the store. */
    interface Operation {
        JsonObject run(Request request) throws Refusal;
    }

    /** A refused operation: the envelope carries this status code and message. */
    static final class Refusal extends Exception {
        final String code;

        Refusal(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final class Entry {
        final boolean needsUser;
        final Operation operation;

        Entry(boolean needsUser, Operation operation) {
            this.needsUser = needsUser;
            this.operation = operation;
        }
    }

    private final Map<String, Entry> operations = new HashMap<>();
    private final Store store;

    Dispatcher(Store store) {
        this.store = store;
    }

    /** An operation that anyone may call; key is "service" or "service/event" ("login" for method=login). */
    void anonymous(String key, Operation operation) {
        operations.put(key, new Entry(false, operation));
    }

    /** An operation that answers -100 unless the request carries a valid session token. */
    void member(String key, Operation operation) {
        operations.put(key, new Entry(true, operation));
    }

    synchronized String dispatch(Request request) {
        String service = request.get("service");
        if (service.isEmpty()) {
            service = request.get("method");
        }
        String key = service + "/" + request.get("event");
        Entry entry = operations.get(key);
        if (entry == null) {
            key = service;
            entry = operations.get(key);
        }
        request.user = store.userOfSession(request.get("token"));
        if (request.user != null) {
            request.sessionId = request.get("token");
        }
        String code;
        String description;
        JsonObject body = new JsonObject();
        if (entry == null) {
            code = "-2";
            description = "暂不支持该服务：" + key;
        } else if (entry.needsUser && request.user == null) {
            code = "-100";
            description = "您还没有登录或登录已失效，请重新登录";
        } else {
            try {
                body = entry.operation.run(request);
                code = "1";
                description = "success";
            } catch (Refusal refusal) {
                code = refusal.code;
                description = refusal.getMessage();
            } catch (RuntimeException e) {
                // e.g. a number typed in the app that does not parse
                e.printStackTrace();
                code = "-3";
                description = "请求参数有误";
            }
        }
        System.out.println("[mall] " + key + " -> " + code + ("1".equals(code) ? "" : " " + description));
        return Json.obj("statusCode", code, "statusDesc", description,
                "sessionId", request.sessionId, "body", body).toString();
    }
}

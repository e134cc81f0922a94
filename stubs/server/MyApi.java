// Part of the stand-in server (see StandInServer): the endpoints of the "my" tab: profile, account, messages, feedback (issue 13).
package server;

public class MyApi {

    private final StandInServer server;

    MyApi(StandInServer server) {
        this.server = server;
    }
}

// Part of the stand-in server (see StandInServer): the endpoints of sign-in, sign-up, user info, welcome page, currency rates, push user (issue 6).
package server;

public class AccountApi {

    private final StandInServer server;

    AccountApi(StandInServer server) {
        this.server = server;
    }
}

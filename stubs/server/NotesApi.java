// Part of the stand-in server (see StandInServer): the endpoints of the notes square (issue 9).
package server;

public class NotesApi {

    private final StandInServer server;

    NotesApi(StandInServer server) {
        this.server = server;
    }
}

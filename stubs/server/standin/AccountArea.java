package standin;

/**
 * Stand-in for login, registration, feedback, share posts (issue: account).
 */
public class AccountArea implements StandIn.Area {

    @Override
    public StandIn.Reply handle(StandIn.Request r) {
        return null;
    }
}

package standin;

/**
 * Stand-in for widget lists, push polls and registrations, statistics, APK downloads (issue: widgets and push).
 */
public class PushStatsArea implements StandIn.Area {

    @Override
    public StandIn.Reply handle(StandIn.Request r) {
        return null;
    }
}

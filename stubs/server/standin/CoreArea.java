package standin;

/**
 * Stand-in for the start-up endpoints: update check (version), user key, statistics log, stock table
 * files (goods/original.txt.gz, goods/add.txt.gz).
 */
public class CoreArea implements StandIn.Area {

    @Override
    public StandIn.Reply handle(StandIn.Request r) {
        return null;
    }
}

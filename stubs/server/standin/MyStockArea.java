package standin;

/**
 * Stand-in for my-stock lists, quote centre markets (issue: my stocks).
 */
public class MyStockArea implements StandIn.Area {

    @Override
    public StandIn.Reply handle(StandIn.Request r) {
        return null;
    }
}

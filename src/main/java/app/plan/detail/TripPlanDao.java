package app.plan.detail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import json.RouteStopEntry;
import mk.b0_2;
import p5.e_2;
import p5.g_2;
import p5.w_2;
import u5.j_2;
import x5.b_2;
import x5.d_2;

public final class TripPlanDao extends TripListPipeline {
    private final w_2 database;
    private final g_2 insertionAdapter;
    private final e_2 updateAdapter;

    public TripPlanDao(final w_2 database) {
        this.database = database;
        this.insertionAdapter = new g_2<RouteStopEntry>() {
            @Override
            protected String b() {
                // A uid of 0 is sent as NULL through nullif, so an entity whose uid is still 0
                // never binds the literal 0. Any conflict aborts the statement with an error
                // instead of replacing the row.
                return "INSERT OR ABORT INTO `my_trip_plan_main` (`planId`,`planName`,`imageUrl`,`isCoupon`,`planType`,`updateTimeUtcReal`,`updateTime`,`daysOfPlan`,`copyCount`,`localKingUrl`,`memberId`,`detailInfo`,`replacePlanId`,`clientUpdateTime`,`uid`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
            }

            @Override
            protected void a(final d_2 statement, final RouteStopEntry entity) {
                if (entity.h() == null) {
                    statement.i(1);
                } else {
                    statement.A(1, entity.h());
                }
                if (entity.i() == null) {
                    statement.i(2);
                } else {
                    statement.A(2, entity.i());
                }
                if (entity.e() == null) {
                    statement.i(3);
                } else {
                    statement.A(3, entity.e());
                }
                // isCoupon is stored as 1 or 0, and the readers turn any nonzero value back into
                // true.
                statement.h(4, entity.o() ? 1L : 0L);
                statement.h(5, entity.j());
                statement.h(6, entity.n());
                if (entity.m() == null) {
                    statement.i(7);
                } else {
                    statement.A(7, entity.m());
                }
                statement.h(8, entity.c());
                statement.h(9, entity.b());
                if (entity.f() == null) {
                    statement.i(10);
                } else {
                    statement.A(10, entity.f());
                }
                if (entity.g() == null) {
                    statement.i(11);
                } else {
                    statement.A(11, entity.g());
                }
                if (entity.d() == null) {
                    statement.i(12);
                } else {
                    statement.A(12, entity.d());
                }
                if (entity.k() == null) {
                    statement.i(13);
                } else {
                    statement.A(13, entity.k());
                }
                statement.h(14, entity.a());
                statement.h(15, entity.l());
            }
        };
        this.updateAdapter = new e_2<RouteStopEntry>() {
            @Override
            protected String b() {
                // Rows are matched by uid, not planId, so an update can change a plan's planId.
                // The uid of 0 is not turned into NULL here, unlike the insert.
                return "UPDATE OR ABORT `my_trip_plan_main` SET `planId` = ?,`planName` = ?,`imageUrl` = ?,`isCoupon` = ?,`planType` = ?,`updateTimeUtcReal` = ?,`updateTime` = ?,`daysOfPlan` = ?,`copyCount` = ?,`localKingUrl` = ?,`memberId` = ?,`detailInfo` = ?,`replacePlanId` = ?,`clientUpdateTime` = ?,`uid` = ? WHERE `uid` = ?";
            }

            @Override
            protected void a(final d_2 statement, final RouteStopEntry entity) {
                if (entity.h() == null) {
                    statement.i(1);
                } else {
                    statement.A(1, entity.h());
                }
                if (entity.i() == null) {
                    statement.i(2);
                } else {
                    statement.A(2, entity.i());
                }
                if (entity.e() == null) {
                    statement.i(3);
                } else {
                    statement.A(3, entity.e());
                }
                statement.h(4, entity.o() ? 1L : 0L);
                statement.h(5, entity.j());
                statement.h(6, entity.n());
                if (entity.m() == null) {
                    statement.i(7);
                } else {
                    statement.A(7, entity.m());
                }
                statement.h(8, entity.c());
                statement.h(9, entity.b());
                if (entity.f() == null) {
                    statement.i(10);
                } else {
                    statement.A(10, entity.f());
                }
                if (entity.g() == null) {
                    statement.i(11);
                } else {
                    statement.A(11, entity.g());
                }
                if (entity.d() == null) {
                    statement.i(12);
                } else {
                    statement.A(12, entity.d());
                }
                if (entity.k() == null) {
                    statement.i(13);
                } else {
                    statement.A(13, entity.k());
                }
                statement.h(14, entity.a());
                statement.h(15, entity.l());
                // uid bound again for the WHERE clause
                statement.h(16, entity.l());
            }
        };
    }

    /**
     * This returns the shared immutable empty list, so callers must not add to it.
     */
    public static List emptyList() {
        return Collections.EMPTY_LIST;
    }

    /**
     * Writes the whole list through the insertion adapter. A conflicting row makes the insert
     * abort.
     */
    private b0_2 insertRows(List<? extends RouteStopEntry> list, b_2 supportDatabase) {
        insertionAdapter.c(supportDatabase, list);
        return b0_2.a;
    }

    private Object insertRowsInTransaction(List<? extends RouteStopEntry> list, rk.e_2<? super b0_2> continuation) {
        // This has to call super. Calling this class's processAll would go back into the wrapper
        // at the bottom of this file and loop.
        return super.processAll(list, continuation);
    }

    @Override
    public Object loadLocal(rk.e_2<? super b0_2> continuation) {
        // Removes every row of my_trip_plan_main with no filter.
        return u5.b_2.f(this.database, false, true, supportDatabase -> {
            d_2 statement = supportDatabase.G0("DELETE FROM my_trip_plan_main");
            try {
                statement.D0();
                return b0_2.a;
            } finally {
                statement.close();
            }
        }, continuation);
    }

    @Override
    public Object loadRemote(rk.e_2<? super List<RouteStopEntry>> continuation) {
        // Returns every stored plan, and an empty list when the table has no rows.
        return u5.b_2.f(this.database, true, false, supportDatabase -> {
            d_2 statement = supportDatabase.G0("SELECT * FROM my_trip_plan_main");
            try {
                // Column positions are looked up by name once, before the loop, so the column
                // order that SELECT * returns does not matter.
                int planIdIndex = j_2.c(statement, "planId");
                int planNameIndex = j_2.c(statement, "planName");
                int imageUrlIndex = j_2.c(statement, "imageUrl");
                int isCouponIndex = j_2.c(statement, "isCoupon");
                int planTypeIndex = j_2.c(statement, "planType");
                int updateTimeUtcRealIndex = j_2.c(statement, "updateTimeUtcReal");
                int updateTimeIndex = j_2.c(statement, "updateTime");
                int daysOfPlanIndex = j_2.c(statement, "daysOfPlan");
                int copyCountIndex = j_2.c(statement, "copyCount");
                int localKingUrlIndex = j_2.c(statement, "localKingUrl");
                int memberIdIndex = j_2.c(statement, "memberId");
                int detailInfoIndex = j_2.c(statement, "detailInfo");
                int replacePlanIdIndex = j_2.c(statement, "replacePlanId");
                int clientUpdateTimeIndex = j_2.c(statement, "clientUpdateTime");
                int uidIndex = j_2.c(statement, "uid");
                ArrayList entities = new ArrayList();
                while (statement.D0()) {
                    // Integer columns are narrowed to int, so values outside the int range are
                    // truncated. clientUpdateTime is the only column kept as a long.
                    RouteStopEntry planEntity = new RouteStopEntry(statement.isNull(planIdIndex) ? null : statement.t0(planIdIndex), statement.isNull(planNameIndex) ? null : statement.t0(planNameIndex), statement.isNull(imageUrlIndex) ? null : statement.t0(imageUrlIndex), (int) statement.getLong(isCouponIndex) != 0, (int) statement.getLong(planTypeIndex), (int) statement.getLong(updateTimeUtcRealIndex), statement.isNull(updateTimeIndex) ? null : statement.t0(updateTimeIndex), (int) statement.getLong(daysOfPlanIndex), (int) statement.getLong(copyCountIndex), statement.isNull(localKingUrlIndex) ? null : statement.t0(localKingUrlIndex), statement.isNull(memberIdIndex) ? null : statement.t0(memberIdIndex), statement.isNull(detailInfoIndex) ? null : statement.t0(detailInfoIndex), statement.isNull(replacePlanIdIndex) ? null : statement.t0(replacePlanIdIndex), statement.getLong(clientUpdateTimeIndex));
                    // The constructor takes no uid, so it is set afterwards. Without this line
                    // every loaded entity would keep its default uid.
                    planEntity.p((int) statement.getLong(uidIndex));
                    entities.add(planEntity);
                }
                return entities;
            } finally {
                statement.close();
            }
        }, continuation);
    }

    @Override
    public Object loadItem(final String planId, rk.e_2<? super RouteStopEntry> continuation) {
        return u5.b_2.f(this.database, true, false, supportDatabase -> {
            d_2 statement = supportDatabase.G0("SELECT * FROM my_trip_plan_main WHERE planId = ?");
            try {
                // A null planId is bound as NULL. In SQL, planId = NULL is never true, so that
                // call always returns null.
                if (planId == null) {
                    statement.i(1);
                } else {
                    statement.A(1, planId);
                }
                int planIdIndex = j_2.c(statement, "planId");
                int planNameIndex = j_2.c(statement, "planName");
                int imageUrlIndex = j_2.c(statement, "imageUrl");
                int isCouponIndex = j_2.c(statement, "isCoupon");
                int planTypeIndex = j_2.c(statement, "planType");
                int updateTimeUtcRealIndex = j_2.c(statement, "updateTimeUtcReal");
                int updateTimeIndex = j_2.c(statement, "updateTime");
                int daysOfPlanIndex = j_2.c(statement, "daysOfPlan");
                int copyCountIndex = j_2.c(statement, "copyCount");
                int localKingUrlIndex = j_2.c(statement, "localKingUrl");
                int memberIdIndex = j_2.c(statement, "memberId");
                int detailInfoIndex = j_2.c(statement, "detailInfo");
                int replacePlanIdIndex = j_2.c(statement, "replacePlanId");
                int clientUpdateTimeIndex = j_2.c(statement, "clientUpdateTime");
                int uidIndex = j_2.c(statement, "uid");
                // Only the first matching row is read. When nothing matches, the result is null
                // and the uid step is skipped.
                RouteStopEntry planEntity = statement.D0() ? new RouteStopEntry(statement.isNull(planIdIndex) ? null : statement.t0(planIdIndex), statement.isNull(planNameIndex) ? null : statement.t0(planNameIndex), statement.isNull(imageUrlIndex) ? null : statement.t0(imageUrlIndex), ((int) statement.getLong(isCouponIndex)) != 0, (int) statement.getLong(planTypeIndex), (int) statement.getLong(updateTimeUtcRealIndex), statement.isNull(updateTimeIndex) ? null : statement.t0(updateTimeIndex), (int) statement.getLong(daysOfPlanIndex), (int) statement.getLong(copyCountIndex), statement.isNull(localKingUrlIndex) ? null : statement.t0(localKingUrlIndex), statement.isNull(memberIdIndex) ? null : statement.t0(memberIdIndex), statement.isNull(detailInfoIndex) ? null : statement.t0(detailInfoIndex), statement.isNull(replacePlanIdIndex) ? null : statement.t0(replacePlanIdIndex), statement.getLong(clientUpdateTimeIndex)) : null;
                if (planEntity != null) {
                    planEntity.p((int) statement.getLong(uidIndex));
                }
                return planEntity;
            } finally {
                statement.close();
            }
        }, continuation);
    }

    @Override
    public Object saveAll(final List<? extends RouteStopEntry> plans, rk.e_2<? super b0_2> continuation) {
        // Uses the same flags as the delete in loadLocal, then inserts the list in one call.
        return u5.b_2.f(this.database, false, true, supportDatabase -> insertRows(plans, supportDatabase), continuation);
    }

    @Override
    public Object processAll(final List<? extends RouteStopEntry> plans, rk.e_2<? super b0_2> continuation) {
        // The insert runs inside the transaction that u5.b_2.e opens, and that transaction reaches
        // the parent's processAll through insertRowsInTransaction.
        return u5.b_2.e(this.database, innerContinuation -> insertRowsInTransaction(plans, innerContinuation), continuation);
    }

}

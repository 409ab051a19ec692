package com.oblera.nmp.mobility.transaction;

public final class R {

    public static final class id {
        public static int mobilityProcessFragment = 2131363061;
        public static int mobilityTransactionProcessFragment = 2131363065;
        public static int mobilityTransactionProcessGraph = 2131363066;
        public static int toMobilityTransactionProcess = 2131363991;
    }

    public static final class navigation {
        public static int mobility_transaction_process_graph = 2131820586;
    }
}

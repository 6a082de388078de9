package com.dalribex.util.qrode.scan;

/**
 * Posted as a Runnable so that initImpl() runs wherever the owning activity schedules it, instead
 * of inside the caller's stack.
 */
class QRRentalActivity$1 implements Runnable {
    final QRRentalActivity this$0;

    QRRentalActivity$1(QRRentalActivity qRRentalActivity) {
        this.this$0 = qRRentalActivity;
    }

    @Override
    public void run() {
        this.this$0.initImpl();
    }
}

// Stand-in for the outside library com.zalnerex.provider.core (sign-in stand-in): the platform's signed-in user.
package com.zalnerex.provider.core.dto;

public class CPVDUser {
    private final long userId;
    private final int schoolId;
    private final int environment;
    private final String microService;
    private final String deviceNum;

    /**
     * @param environment 1, 2 or 3 (product, test, development): the app then asks the registry
     * @param microService the micro-service registry's base address; several are separated by ","
     */
    public CPVDUser(long userId, int schoolId, int environment, String microService, String deviceNum) {
        this.userId = userId;
        this.schoolId = schoolId;
        this.environment = environment;
        this.microService = microService;
        this.deviceNum = deviceNum;
    }

    public long getUserId() {
        return userId;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public int getEnvironment() {
        return environment;
    }

    /** The first registry address. */
    public String getMicroService() {
        return getMicroServerArray()[0];
    }

    /** Every registry address. */
    public String[] getMicroServerArray() {
        String[] addresses = (microService == null ? "" : microService).split(",");
        for (int i = 0; i < addresses.length; i++) {
            addresses[i] = addresses[i].trim();
        }
        return addresses;
    }

    public String getDeviceNum() {
        return deviceNum;
    }
}

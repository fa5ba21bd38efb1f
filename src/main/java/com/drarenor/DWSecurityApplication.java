package com.drarenor;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * Starts the data-permission service; scanning from com.drarenor finds the controller and the stand-ins.
 */
@SpringBootApplication
public class DWSecurityApplication {

    public static void main(String[] args) {
        SpringApplication.run(DWSecurityApplication.class, args);
    }
}
